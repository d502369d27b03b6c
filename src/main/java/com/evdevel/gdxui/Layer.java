package com.evdevel.gdxui;

import com.badlogic.gdx.InputAdapter;

/**
 * 层
 */
public class Layer extends InputAdapter {

}
