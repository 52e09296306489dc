// Replacement for the DiscordIPC library; the ordinal is the type Discord reads.
package com.jagrosh.discordipc.entities;

public enum ActivityType {
    Playing
}
