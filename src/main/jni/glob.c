/* Settings of this build for com.ralnozo.Global: the stand-in server's addresses on this machine and the
 * parameter and field names of its protocol (see README). Only the natives that the code calls. */
#include <jni.h>

#ifndef SERVER
#define SERVER "http://localhost:8765"
#endif

#define SETTING(name, value) \
    JNIEXPORT jstring JNICALL Java_com_ralnozo_Global_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, value); \
    }

/* app server: one endpoint, the request named by the "action" parameter */
SETTING(keyString1, SERVER "/api")
SETTING(register, SERVER "/api")
SETTING(common, SERVER "/api")
SETTING(morekey3, SERVER "/api")
SETTING(getdone, "action")
SETTING(getApp, "version")
SETTING(getAppId, "package")
SETTING(keyString2, "min_version")
SETTING(adduser, "adduser")
SETTING(uniqueid, "user_id")
SETTING(setgcm, "token")
SETTING(commonrate, "rate")
SETTING(commonshare, "share")
SETTING(morekey4, "moreapps")
/* request tags */
SETTING(srv1, "register")
SETTING(srv2, "common")

/* Graph: field names, and picture addresses as <prefix><id><suffix> */
SETTING(upd, "id")
SETTING(getconstant, "name")
SETTING(upmail, "email")
SETTING(getprm1, "id,name,email")
SETTING(getimage, SERVER "/graph/")
SETTING(getimage1, "/picture?type=normal")
SETTING(image3, "&height=400")
SETTING(getimagel, SERVER "/graph/")
SETTING(getimagel1, "/picture?type=large")
SETTING(getGloading, SERVER "/loading.gif")
