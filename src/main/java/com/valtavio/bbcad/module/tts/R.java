package com.valtavio.bbcad.module.tts;

public final class R {

    private R() {
    }

}
