// Stand-in for the Hikvision VMS SDK's ServInfo (the login answer of the video platform): the app only keeps references of this type.
package com.hikvision.vmsnetsdk;

public class ServInfo {
}
