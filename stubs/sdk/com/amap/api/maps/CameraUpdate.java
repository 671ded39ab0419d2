// Stand-in for the AMap maps SDK's CameraUpdate: nothing is drawn, so it carries nothing.
package com.amap.api.maps;

public class CameraUpdate {
}
