// Stand-in for the Qiniu upload SDK's PutExtra: optional settings of an upload (none are used).
package com.qiniu.io;

public class PutExtra {
}
