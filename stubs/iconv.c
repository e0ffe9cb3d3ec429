/* Stand-in for the native libiconv that ZBarScannerActivity loads: the build makes an empty
 * libiconv.so from this file, since ZBar's own native code is replaced by stubs/net/sourceforge/zbar. */
int iconv_stand_in(void) { return 0; }
