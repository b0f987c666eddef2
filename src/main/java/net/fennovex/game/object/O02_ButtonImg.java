package net.fennovex.game.object;

/**
 * Button type 2 (OB_BUTTONI). Nothing sets an image on it, so it works as a plain O01_Button.
 */
public class O02_ButtonImg extends O01_Button {
}
