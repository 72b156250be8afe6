/*
 * Stand-in for the anti-addiction service's event (com.drateno.anti.entity): what the player may
 * do now.
 */
package com.drateno.anti.entity;

public class Yodo1AntiAddictionEvent {
    public enum EventAction {
        ResumeGame, EndGame
    }

    private final EventAction action;

    public Yodo1AntiAddictionEvent(EventAction action) {
        this.action = action;
    }

    public EventAction getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "Yodo1AntiAddictionEvent{" + action + "}";
    }
}
