/* Stand-in for Z_TYPE (com.zyao89.view.zloading), which no registry serves: the loading animation kinds. */
package com.zyao89.view.zloading;

public enum Z_TYPE {
    DOUBLE_CIRCLE
}
