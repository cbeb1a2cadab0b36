package com.xiaomi.gson;

/** Stand-in for the JSON library that the game-centre SDK bundles; the plug-in only creates one. */
public class Gson {
}
