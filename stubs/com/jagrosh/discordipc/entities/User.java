// Replacement for the DiscordIPC library: a Discord user.
package com.jagrosh.discordipc.entities;

public class User {
}
