// Stand-in for the Hikvision VMS SDK's CameraInfo (a camera's description): the app only keeps references of this type.
package com.hikvision.vmsnetsdk;

public class CameraInfo {
}
