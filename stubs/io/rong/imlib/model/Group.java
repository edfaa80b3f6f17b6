// Stand-in for RongCloud IMLib 2.x's Group: the answer type of RongIM.GroupInfoProvider; the
// app only ever answers null, so it has no members.
package io.rong.imlib.model;

public class Group {
}
