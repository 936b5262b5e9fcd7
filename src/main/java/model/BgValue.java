package model;

/**
 * One background of a BackgroundCatalog, found by its name.
 */
public interface BgValue {
    String getName();
}
