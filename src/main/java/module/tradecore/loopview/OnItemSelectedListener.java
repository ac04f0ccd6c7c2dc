package module.tradecore.loopview;

/**
 * Told which item of a LoopView is in the middle once a scroll has come to rest.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
