package com.fenrevia.noz_shz.component.module;

import android.content.Context;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import re.s_2;
import re.t_2;

/**
 * Builds one image loader whose HTTP client answers authentication challenges with basic
 * credentials.
 */
public class PictureModule {
    private final t_2 picasso;

    public PictureModule(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .authenticator((route, response) -> {
                    String credential = Credentials.basic("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
                    return response.request().newBuilder()
                            .header("Authorization", credential)
                            .build();
                })
                .build();
        t_2.b_2 builder = new t_2.b_2(context);
        builder.b(new s_2(client));
        picasso = builder.a();
    }

    public t_2 getPicasso() {
        return picasso;
    }
}
