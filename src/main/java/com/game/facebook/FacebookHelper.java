/*
 * Wraps the Facebook Android SDK in a singleton that logs the user in, fetches the user's and
 * friends' profile data, shares links and photos, sends app invites and resolves profile picture
 * URLs. The host activity calls init once with a Handler, then forwards its lifecycle calls and
 * onActivityResult, which feeds SDK results into one shared CallbackManager. Outcomes are not
 * returned: they are posted to the Handler as empty messages whose codes are the msg constants.
 * Fetched data is cached in fields and read back through the getters after msgLoginSuccess. A
 * PendingAction field ties a request that needs a login round trip to the work run when that login
 * completes.
 */
package com.game.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.ServerProtocol;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {

    /**
     * Built once at class initialization from the SDK's API version; the trailing slash lets
     * getRedirectedUrl append a user id directly.
     */
    public static final String GRAPH_FACEBOOK_URL = "http://graph.facebook.com/" + ServerProtocol.getAPIVersion() + "/";

    /**
     * Receives every result message; it is set by init, and any callback that fires before init
     * would fail on a null handler.
     */
    private Handler _handler;
    /**
     * Holds the last token copied by setToken; it keeps its old value when there is no current
     * token.
     */
    private String _token;
    private String _name;
    private String _id;
    private String _gender;
    /**
     * Stays null when the picture object has no data.url entry, because resolveUserInfo only
     * assigns it when that key exists.
     */
    private String _pictureUrl;

    /**
     * These four friend arrays are parallel: index i in each one describes the same friend. They
     * are replaced together at the start of each resolveFriendsInfo call.
     */
    private String[] _friendNames;
    private String[] _friendIds;
    private String[] _friendGenders;
    private String[] _friendPictureUrls;

    /**
     * Never assigned in the code shown, so getLocation returns null.
     */
    private String _location;
    private Activity _activity;

    private AppInviteDialog _appInviteDialog;
    private ShareDialog _shareDialog;

    /**
     * Set only by postPhoto when it must request publish permission, so handlePendingAction can
     * retry the post after login.
     */
    private Bitmap _imgToShare;

    /**
     * Records what the next login callback should finish; each of the three callback handlers
     * reads it and then resets it to NONE.
     */
    private PendingAction _pendingAction = PendingAction.NONE;
    private CallbackManager _callbackManager;
    private ProfileTracker _profileTracker;

    /**
     * The same "publish_actions" string is what hasPublishPermission looks for in the token's
     * granted permissions.
     */
    private List<String> _publishPermissions = Arrays.asList("publish_actions");
    private List<String> _commonLoginPermissions = Arrays.asList("public_profile", "user_friends");

    /**
     * Codes 100 to 106 cover login and logout, 200s cover sharing and 300s cover invites; they are
     * the only data carried by the Handler messages.
     */
    public static final int msgLoginSuccess = 100;
    public static final int msgLoginFailed = 101;
    public static final int msgLoginCancelled = 102;

    public static final int msgLogoutSuccess = 103;
    public static final int msgLogoutFailed = 104;

    public static final int msgTryLoginSuccess = 105;
    public static final int msgTryLoginFailed = 106;

    // share related messages
    public static final int msgShareSuccess = 200;
    public static final int msgShareFailed = 201;
    public static final int msgShareCancelled = 202;

    // app invite related messages
    public static final int msgInviteSuccess = 300;
    public static final int msgInviteFailed = 301;
    public static final int msgInviteCancelled = 302;

    /**
     * The holder class is initialized on the first getInstance call, so the single FacebookHelper
     * is created then and not when the outer class loads.
     */
    private static class FacebookHelperHolder {
        public static final FacebookHelper INSTANCE = new FacebookHelper();
    }

    /**
     * NONE means no login round trip is outstanding; LOGIN and POST_PHOTO select the follow-up in
     * handlePendingAction.
     */
    private enum PendingAction {
        NONE,
        LOGIN,
        POST_PHOTO
    }

    private FacebookHelper() {
    }

    public static FacebookHelper getInstance() {
        return FacebookHelperHolder.INSTANCE;
    }

    /**
     * Must run before any other instance method, since they use the handler, activity, dialogs and
     * callback manager assigned here. Calling it again replaces the callback manager and both
     * dialogs and clears any pending action. The share and invite callbacks it registers are field
     * initializers, so they already exist when this body runs.
     */
    public void init(Handler handler, Activity activity) {
        _handler = handler;
        _activity = activity;
        _pendingAction = PendingAction.NONE;

        // initial callback manager
        _callbackManager = CallbackManager.Factory.create();

        // and set application context for later use
        FacebookSdk.sdkInitialize(_activity.getApplicationContext());

        // Login results reach this callback only through onActivityResult forwarding to
        // _callbackManager.
        LoginManager.getInstance().registerCallback(_callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Refreshes the SDK's current Profile; setToken then caches the new token string
                // before the pending work runs.
                Profile.fetchProfileForCurrentAccessToken();

                setToken();
                handlePendingAction(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                pendingActionCancel();
            }

            @Override
            public void onError(FacebookException e) {
                pendingActionError();
            }
        });

        // Its change handler is empty; onDestroy stops it.
        _profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            }
        };

        // Share and invite results also arrive through the same _callbackManager, so a single
        // onActivityResult forward serves all three flows.
        _shareDialog = new ShareDialog(_activity);
        _shareDialog.registerCallback(_callbackManager, _shareCallback);

        _appInviteDialog = new AppInviteDialog(_activity);
        _appInviteDialog.registerCallback(_callbackManager, _appInviteCallback);
    }

    /**
     * Reading and then clearing the field first means a follow-up that sets a new pending action,
     * such as postPhoto requesting permission again, is not overwritten afterwards.
     */
    private void handlePendingAction(AccessToken accessToken) {
        PendingAction previouslyPendingAction = _pendingAction;

        // clear first
        _pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case LOGIN:
                requestUserInfo(accessToken);
                break;
            // The bitmap was stored by postPhoto before asking for publish permission; it is not
            // cleared after sharing, so it is held until the next postPhoto replaces it. postPhoto
            // sends it with the permission now granted, as the dialog still cannot show it.
            case POST_PHOTO:
                if (_imgToShare != null) {
                    postPhoto(_imgToShare);
                }
                break;
        }
    }

    /**
     * Only a LOGIN request is reported; a failed publish-permission request for POST_PHOTO is
     * cleared without any message.
     */
    private void pendingActionError() {
        PendingAction previouslyPendingAction = _pendingAction;

        // clear first
        _pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case LOGIN:
                _handler.sendEmptyMessage(msgLoginFailed);
                break;
        }
    }

    /**
     * As with errors, only LOGIN produces msgLoginCancelled; a cancelled POST_PHOTO permission
     * request posts nothing.
     */
    private void pendingActionCancel() {
        PendingAction previouslyPendingAction = _pendingAction;

        // clear first
        _pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case LOGIN:
                _handler.sendEmptyMessage(msgLoginCancelled);
                break;
        }
    }

    private void setToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            _token = accessToken.getToken();
        }
    }

    /**
     * Lifecycle forwards from the host activity; AppEventsLogger uses them to track app
     * activation.
     */
    public void onResume() {
        AppEventsLogger.activateApp(_activity);
    }

    public void onPause() {
        AppEventsLogger.deactivateApp(_activity);
    }

    public void onDestroy() {
        _profileTracker.stopTracking();
    }

    /**
     * Required for login, share and invite: without this forward none of their callbacks fire, so
     * no result message is sent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the asynchronous login data chain: the /me request feeds resolveUserInfo, which
     * starts requestFriendInfo, whose result goes to resolveFriendsInfo, which finally posts
     * msgLoginSuccess. A failure at any step posts msgLoginFailed instead and stops the chain.
     */
    public void requestUserInfo(final AccessToken accessToken) {
        final GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    if (resolveUserInfo(object))
                        requestFriendInfo(accessToken);
                } else {
                    _handler.sendEmptyMessage(msgLoginFailed);
                }
            }
        });

        Bundle parameters = new Bundle();
        // Graph fields requested; resolveUserInfo reads these four keys from the returned object.
        parameters.putString("fields", "id, name, gender, picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * id, name and picture are required, so a missing key ends in msgLoginFailed. gender is
     * optional. On failure, fields already read keep their values, and no friends request follows.
     */
    private boolean resolveUserInfo(JSONObject object) {
        try {
            _id = object.getString("id");
            _name = object.getString("name");

            // A missing gender leaves any earlier value in _gender rather than clearing it;
            // getGender turns null into an empty string.
            if (object.has("gender")) {
                _gender = object.getString("gender");
            }

            JSONObject picJsonObject = object.getJSONObject("picture");
            if (picJsonObject != null) {
                if (picJsonObject.has("data")) {
                    JSONObject picDataObject = picJsonObject.getJSONObject("data");
                    if (picDataObject.has("url")) {
                        _pictureUrl = picDataObject.getString("url");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            _handler.sendEmptyMessage(msgLoginFailed);
            return false;
        }

        // Debug output to standard out; it runs only after every required key was read.
        System.out.println("id = " + _id + " name = " + _name + " gender = " + _gender + " pictureurl = " + _pictureUrl);
        return true;
    }

    /**
     * Same field list as the /me request, so each friend object is read with the same keys in
     * resolveFriendsInfo.
     */
    public void requestFriendInfo(final AccessToken accessToken) {
        final GraphRequest request = GraphRequest.newMyFriendsRequest(accessToken,
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray array, GraphResponse response) {
                        if (array != null) {
                            resolveFriendsInfo(array);
                        } else {
                            _handler.sendEmptyMessage(msgLoginFailed);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, name, gender, picture");
        request.setParameters(parameters);

        request.executeAsync();
    }

    /**
     * The arrays are sized to the response, so an empty friend array still posts msgLoginSuccess
     * with zero-length arrays. If entry i lacks name, id or picture, the arrays are already
     * replaced and entries from i onward stay null, and msgLoginFailed is sent instead.
     */
    private void resolveFriendsInfo(JSONArray array) {
        _friendNames = new String[array.length()];
        _friendIds = new String[array.length()];
        _friendGenders = new String[array.length()];
        _friendPictureUrls = new String[array.length()];

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject friendobject = array.getJSONObject(i);
                _friendNames[i] = friendobject.getString("name");
                _friendIds[i] = friendobject.getString("id");

                if (friendobject.has("gender")) {
                    // Fetches the same element again as friendobject; a friend without gender
                    // keeps null at index i.
                    _friendGenders[i] = array.getJSONObject(i).getString("gender");
                }

                JSONObject picJsonObject = friendobject.getJSONObject("picture");
                if (picJsonObject != null) {
                    if (picJsonObject.has("data")) {
                        JSONObject picDataObject = picJsonObject.getJSONObject("data");
                        if (picDataObject.has("url")) {
                            _friendPictureUrls[i] = picDataObject.getString("url");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                _handler.sendEmptyMessage(msgLoginFailed);
                return;
            }
        }

        // Debug output; it runs only when every entry parsed, so each index is filled except
        // optional gender and picture URL.
        for (int i = 0; i < array.length(); i++) {
            System.out.println("friend " + i + " name = " + _friendNames[i] + " id = " + _friendIds[i] + " gender = " + _friendGenders[i] + " pictureUrl = " + _friendPictureUrls[i]);
        }

        _handler.sendEmptyMessage(msgLoginSuccess);
    }

    //==============================================================================================================

    public String getToken() {
        return _token;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    /**
     * Stores the empty string back into _gender, so after the first call it is never null until a
     * later login reads a gender value.
     */
    public String getGender() {
        if (_gender == null)
            _gender = "";

        return _gender;
    }

    public String getPictureUrl() {
        return _pictureUrl;
    }

    public String getLocation() {
        return _location;
    }

    /**
     * Return the cached arrays themselves, not copies; they are null until a friend list has been
     * resolved.
     */
    public String[] getFriendIds() {
        return _friendIds;
    }

    public String[] getFriendNames() {
        return _friendNames;
    }

    public String[] getFriendGenders() {
        return _friendGenders;
    }

    public String[] getFriendPictureUrls() {
        return _friendPictureUrls;
    }

    /**
     * With a current token it skips the login dialog and fetches user data at once; _pendingAction
     * then stays LOGIN until a later login callback clears it. Without a token the LOGIN action is
     * finished by the login callback's onSuccess through handlePendingAction.
     */
    public void facebookLoginForRead() {
        _pendingAction = PendingAction.LOGIN;

        // reuse the current token if there is one, otherwise log in with read permissions
        if (AccessToken.getCurrentAccessToken() != null) {
            setToken();

            requestUserInfo(AccessToken.getCurrentAccessToken());
        } else {
            LoginManager.getInstance().logInWithReadPermissions(_activity, _commonLoginPermissions);
        }
    }

    /**
     * Sets the pending action before starting login so that the onSuccess callback knows which
     * follow-up to run.
     */
    private void requestPublishPermission(PendingAction pendingAction) {
        _pendingAction = pendingAction;

        LoginManager.getInstance().logInWithPublishPermissions(_activity, _publishPermissions);
    }

    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // True only when a token exists and its granted permission set contains the publish
        // permission requested above.
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Posts msgLogoutSuccess right after logOut returns. Cached user and friend fields keep their
     * values.
     */
    public void facebookLogout() {
        LoginManager.getInstance().logOut();
        _handler.sendEmptyMessage(msgLogoutSuccess);
    }

    //==============================================================================================================
    // Share part
    private FacebookCallback<Sharer.Result> _shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            _handler.sendEmptyMessage(msgShareSuccess);
        }

        @Override
        public void onCancel() {
            _handler.sendEmptyMessage(msgShareCancelled);
        }

        @Override
        public void onError(FacebookException error) {
            _handler.sendEmptyMessage(msgShareFailed);
        }
    };

    /**
     * When the dialog cannot show link content, nothing happens and no message is posted. A null
     * or empty imageUrl leaves the image unset.
     */
    public void shareLink(String title, String description, String link, String imageUrl) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder shareContentBuilder = new ShareLinkContent.Builder();
            shareContentBuilder.setContentTitle(title);
            shareContentBuilder.setContentDescription(description);
            shareContentBuilder.setContentUrl(Uri.parse(link));

            if (imageUrl != null && imageUrl.length() > 0) {
                shareContentBuilder.setImageUrl(Uri.parse(imageUrl));
            }

            _shareDialog.show(shareContentBuilder.build());
        }
    }

    // share a photo via ShareDialog
    public void sharePhoto(Bitmap bitmap) {
        // The content is built even when the check below fails; in that case the call ends with no
        // share and no message.
        SharePhotoContent.Builder sharePhotoContentBuilder = new SharePhotoContent.Builder();
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();

        sharePhotoContentBuilder.addPhoto(photo);

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            _shareDialog.show(sharePhotoContentBuilder.build());
        }
    }

    // share a photo via ShareDialog, or via the publish permission when the dialog can't be shown
    public void postPhoto(Bitmap bitmap) {
        SharePhotoContent.Builder sharePhotoContentBuilder = new SharePhotoContent.Builder();
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();

        sharePhotoContentBuilder.addPhoto(photo);
        SharePhotoContent sharePhotoContent = sharePhotoContentBuilder.build();

        // Three paths, tried in order: the dialog when it can show photos; a direct ShareApi post
        // when the token already has publish permission; otherwise the bitmap is stored, publish
        // login starts, and handlePendingAction calls postPhoto again after login succeeds. Direct
        // posts report through the same _shareCallback as the dialog.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            _shareDialog.show(sharePhotoContent);
        } else if (hasPublishPermission()) {
            ShareApi.share(sharePhotoContent, _shareCallback);
        } else {
            // get permission, and then share photo
            _imgToShare = bitmap;
            requestPublishPermission(PendingAction.POST_PHOTO);
        }
    }

    //==============================================================================================================
    // app invite part
    private FacebookCallback<AppInviteDialog.Result> _appInviteCallback = new FacebookCallback<AppInviteDialog.Result>() {
        @Override
        public void onSuccess(AppInviteDialog.Result result) {
            _handler.sendEmptyMessage(msgInviteSuccess);
        }

        @Override
        public void onError(FacebookException error) {
            _handler.sendEmptyMessage(msgInviteFailed);
        }

        @Override
        public void onCancel() {
            _handler.sendEmptyMessage(msgInviteCancelled);
        }
    };

    /**
     * Both overloads do nothing and post no message when the invite dialog cannot be shown;
     * results otherwise arrive through _appInviteCallback.
     */
    public void inviteFriends(String appLinkUrl) {
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .build();

            _appInviteDialog.show(content);
        }
    }

    public void inviteFriends(String appLinkUrl, String previewImageUrl) {
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();

            _appInviteDialog.show(content);
        }
    }

    //==============================================================================================================

    /*
    * resolve the redirected profile picture url, empty if there is none
    */

    public String getRedirectedUrl(String fbId, boolean isSmallPic) {
        // Stays empty unless a redirect with a usable Location header is read, so "" stands for
        // every failure case.
        String url = "";

        StringBuilder sb = new StringBuilder();

        // Example: fbId "123" with isSmallPic true builds GRAPH_FACEBOOK_URL +
        // "123/picture?type=small"; false uses type=normal.
        sb.append(GRAPH_FACEBOOK_URL);
        sb.append(fbId);
        sb.append("/picture?type=");
        sb.append(isSmallPic ? "small" : "normal");

        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(sb.toString());
            // A blocking network request made on the calling thread; this method waits for the
            // response before it returns.
            connection = (HttpURLConnection) requestUrl.openConnection();
            // Redirects are turned off so the 301 or 302 response and its Location header, which
            // names the final image URL, can be read instead of fetching the image.
            connection.setInstanceFollowRedirects(false);

            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                    String redirectedUrlStr = connection.getHeaderField("location");

                    if (!Utility.isNullOrEmpty(redirectedUrlStr)) {
                        // Parsing the header checks it is a valid URL; a malformed value throws
                        // MalformedURLException, an IOException, which is caught and leaves url
                        // empty.
                        URL redirectedUrl = new URL(redirectedUrlStr);
                        url = redirectedUrl.toString();
                    }
                    break;
            }
        } catch (IOException e) {
        } finally {
            Utility.disconnectQuietly(connection);
        }

        return url;
    }

    /**
     * Same flow as the type-based overload, but sizes the picture by pixels. Example: fbId "123",
     * width 100, height 50 builds GRAPH_FACEBOOK_URL + "123/picture?width=100&height=50".
     */
    public String getRedirectedUrl(String fbId, int width, int height) {
        String url = "";

        StringBuilder sb = new StringBuilder();

        sb.append(GRAPH_FACEBOOK_URL);
        sb.append(fbId);
        sb.append("/picture?");
        sb.append("width=");
        sb.append(width);
        sb.append("&");
        sb.append("height=");
        sb.append(height);

        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(sb.toString());
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setInstanceFollowRedirects(false);

            // Any response code other than 301 or 302, including 200, leaves url as the empty
            // string.
            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                    String redirectedUrlStr = connection.getHeaderField("location");

                    if (!Utility.isNullOrEmpty(redirectedUrlStr)) {
                        URL redirectedUrl = new URL(redirectedUrlStr);
                        url = redirectedUrl.toString();
                    }
                    break;
            }
        } catch (IOException e) {
        } finally {
            // Runs on every path, including when the URL or connection setup threw first.
            Utility.disconnectQuietly(connection);
        }

        return url;
    }
}
