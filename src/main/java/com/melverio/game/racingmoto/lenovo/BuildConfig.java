package com.melverio.game.racingmoto.lenovo;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
