/*
 * An image control that passes its argument to ControlImage and then sets its actor name to
 * "back".
 */
package com.bradario.dungeon.state;

import com.bradario.dungeon.scene.ControlImage;

public class BackButton extends ControlImage {
    public BackButton(String name) {
        super(name);
        setName("back");
    }
}
