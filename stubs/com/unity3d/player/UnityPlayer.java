package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's message entry: instead of reaching a game object, each message
 * is printed and kept, as "object.method: message", for whoever plays Unity's part.
 */
public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String obj, String method, String msg) {
        String message = obj + "." + method + ": " + msg;
        System.out.println("Unity <- " + message);
        messages.add(message);
    }
}
