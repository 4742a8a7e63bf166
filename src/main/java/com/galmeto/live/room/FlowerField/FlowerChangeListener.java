package com.galmeto.live.room.FlowerField;

/**
 * A field slot's flower changed (planted, grown, harvested): the field list is loaded again.
 */
public interface FlowerChangeListener {
    void onFlowerChanged();
}
