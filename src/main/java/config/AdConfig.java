package config;

/**
 * The config value StickerModelFactory hands on; nothing reads a member of it.
 */
public final class AdConfig {
}
