// Stand-in for the Hikvision VMS SDK's VMSNetSDK (the video platform's client): the app only keeps references of this type.
package com.hikvision.vmsnetsdk;

public class VMSNetSDK {
}
