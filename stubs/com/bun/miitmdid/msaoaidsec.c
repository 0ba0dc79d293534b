/* Plain stand-in for the MSA OAID SDK's native library libmsaoaidsec.so: empty, so that the app's
   System.loadLibrary("msaoaidsec") finds a library. The build compiles it with gcc. */
