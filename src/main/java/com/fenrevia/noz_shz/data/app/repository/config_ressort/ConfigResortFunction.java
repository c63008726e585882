/*
 * Adapts two ConfigResortUseCase article lookups to an RxJava Function, passing the stored key and
 * the incoming Config to a static helper.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import io.reactivex.functions.Function;

public final class ConfigResortFunction implements Function {
    public final int kind;
    public final ConfigResortUseCase useCase;
    public final String key;

    /**
     * Argument order picks the behaviour: (useCase, key) gives kind 0, the server fetch, while
     * swapping them gives kind 1, getArticleForConfig.
     */
    public ConfigResortFunction(ConfigResortUseCase useCase, String key) {
        this.kind = 0;
        this.useCase = useCase;
        this.key = key;
    }

    public ConfigResortFunction(String key, ConfigResortUseCase useCase) {
        this.kind = 1;
        this.key = key;
        this.useCase = useCase;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                ConfigResortUseCase configResortUseCase = this.useCase;
                return ConfigResortUseCase.getArticleFromServerForConfig(configResortUseCase, this.key, (Config) value);
            // Reached only by kind 1, the sole other value the constructors set.
            default:
                String articleKey = this.key;
                ConfigResortUseCase configResortUseCase2 = this.useCase;
                return ConfigResortUseCase.getArticleForConfig(articleKey, configResortUseCase2, (Config) value);
        }
    }
}
