/* Stand-in for the native library "iconv" that ZBar's Android build ships and ScanCodeActivity
 * loads with System.loadLibrary("iconv"); the ZXing-based ZBar stand-in needs nothing from it. */
int iconv_stand_in(void) {
    return 0;
}
