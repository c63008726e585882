/*
 * Registration contract binding a class to the object encoder used for it.
 */
package config;

import encoding.ObjectEncoder;

/** Takes the encoder to use for a class. */
public interface EncoderConfig {
    EncoderConfig registerObjectEncoder(Class cls, ObjectEncoder objectEncoder);
}
