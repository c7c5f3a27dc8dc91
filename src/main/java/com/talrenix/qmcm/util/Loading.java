package com.talrenix.qmcm.util;

import com.talrenix.qmcm.LoadingDialog;

/**
 * The loading dialog under the name the detail tabs use.
 */
public class Loading extends LoadingDialog {
}
