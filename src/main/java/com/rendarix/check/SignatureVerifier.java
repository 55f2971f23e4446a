/*
 * Reads the app's first signing signature, hashes its character form and, when the hash differs
 * from a fixed value, schedules a process exit on the main thread.
 */
package com.rendarix.check;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

/**
 * SignatureVerifier
 *
 * 校验当前apk签名，若签名不符，则在随机的2到6秒后退出程序
 */
public class SignatureVerifier {

    public static void checkSignature(Context context) {
        Signature[] signatures = null;
        try {
            // Any lookup failure is swallowed, so signatures stays null and no check runs.
            signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception ignored) {
        }

        if (signatures != null && signatures[0] != null) {
            String chars = signatures[0].toCharsString();
            // Compares the String.hashCode of the signature chars with the constant; a null string
            // also skips the exit.
            if (chars != null && chars.hashCode() != Integer.valueOf("1064545897").intValue()) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
              //退出
                int rnd = new Random().nextInt(5) + 2;
                // nextInt(5) + 2 gives 2 to 6, so the exit runs 2000 to 6000 ms later.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, rnd * 1000);
            }
        }
    }
}
