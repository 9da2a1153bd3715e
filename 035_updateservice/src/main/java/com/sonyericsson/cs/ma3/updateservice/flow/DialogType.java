package com.sonyericsson.cs.ma3.updateservice.flow;

/** The pop-up a question of the phone's script is shown in: a message, a yes/no question or a list. */
enum DialogType {
    INFO, CONFIRM, RADIO;
}
