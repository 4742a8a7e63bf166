package com.quararen.game;

/**
 * The room's games (lucky pan and the others): whether their entry shows in the current room, and whether the
 * lucky pan skips its animation. A room switch resets it and hides the games until the new room shows them.
 */
public class GameManager {
    public static final GameManager instance = new GameManager();

    private boolean gameVisible;
    /** The lucky pan's "skip the animation": a run of several draws stops spinning one by one. */
    private volatile boolean skipAnimation;

    public boolean isSkipAnimation() {
        return skipAnimation;
    }

    public void setSkipAnimation(boolean skipAnimation) {
        this.skipAnimation = skipAnimation;
    }

    public boolean isGameVisible() {
        return gameVisible;
    }

    public void setGameVisible(boolean gameVisible) {
        this.gameVisible = gameVisible;
    }

    public void reset() {
        reset(false);
    }

    /** A new room: the games hide unless keepVisible. */
    public void reset(boolean keepVisible) {
        if (!keepVisible) {
            gameVisible = false;
        }
    }

    public void release() {
        gameVisible = false;
    }
}
