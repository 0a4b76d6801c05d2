package app.state;

/**
 * Gives the uid whose battery use a BatterySipper describes.
 */
public interface BoostStateListener {
    int getUid();
}
