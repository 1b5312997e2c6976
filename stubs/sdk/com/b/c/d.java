// Stand-in for the Qiniu upload SDK (the upload options, obfuscated as com.b.c.d): the stand-in
// has no options to set.
package com.b.c;

public class d {
}
