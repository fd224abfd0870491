// Stand-in for the AMap navigation SDK's page type (see AmapNaviPage).
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE
}
