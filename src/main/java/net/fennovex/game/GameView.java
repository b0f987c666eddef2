/*
 * Pause, resume, event-swap and back-key operations a game view implements.
 */
package net.fennovex.game;

public interface GameView {
    public void sleepView();
    public void wakeupView();
    public void changeEventObj(GameEvent newevt);
    public void onBackKey(int type);
}
