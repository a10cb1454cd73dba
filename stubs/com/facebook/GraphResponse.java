// Stand-in for the Facebook SDK's GraphResponse; the helper reads nothing from it.
package com.facebook;

public class GraphResponse {
}
