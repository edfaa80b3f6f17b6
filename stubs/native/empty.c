/* Stand-in for the Baidu map SDK's native libraries (libvi_voslib.so and
 * libapp_BaiduMapApplib_v2_1_2.so, loaded by BMapManager): built from this file by gcc into
 * empty shared libraries, so System.loadLibrary finds them. */

int baidu_stub_loaded(void)
{
	return 1;
}
