/*
 * Lists the package names of user-installed apps, leaving out system apps and updated system apps.
 */
package com.jalrotra.internal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

    public static List<String> getInstalledPackageNames(Context context){
        List<String> packageNameList = new ArrayList<String>();
        List<ApplicationInfo> appInfos = context.getPackageManager().getInstalledApplications(0);
        // A null or empty result from the package manager yields an empty list, never null.
        if(appInfos != null && appInfos.size() > 0){
            for(ApplicationInfo appInfo : appInfos){
                // Both flag bits must be clear, and entries without a package name are skipped.
                if(appInfo.packageName != null && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) &&
                        ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)){
                    packageNameList.add(appInfo.packageName);
                }
            }
        }
        return packageNameList;
    }
}
