/*
 * Sets up one Picasso image loader that downloads through an OkHttp client, which answers
 * authentication challenges with HTTP Basic credentials. getPicasso always hands out that same
 * instance.
 */
package com.fenrevia.noz_shz.component.module;

import android.content.Context;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public class PictureModule {
    private final Picasso picasso;

    public PictureModule(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .authenticator((route, response) -> {
                    String credential = Credentials.basic("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
                    return response.request().newBuilder()
                            .header("Authorization", credential)
                            .build();
                })
                .build();
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(new OkHttp3Downloader(client));
        picasso = builder.build();
    }

    public Picasso getPicasso() {
        return picasso;
    }
}
