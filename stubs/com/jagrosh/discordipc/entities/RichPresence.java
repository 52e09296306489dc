// Replacement for the DiscordIPC library: the activity of a SET_ACTIVITY command.
package com.jagrosh.discordipc.entities;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class RichPresence {
    private final JsonObject activity;

    private RichPresence(JsonObject activity) {
        this.activity = activity;
    }

    /**
     * Returns a Gson JsonObject, where the library's toJson builds an org.json JSONObject.
     */
    public JsonObject toJson() {
        return activity;
    }

    public static class Builder {
        private final JsonObject activity = JsonParser.parseString("{'timestamps':{},'assets':{}}").getAsJsonObject();

        public Builder setActivityType(ActivityType type) {
            activity.addProperty("type", type.ordinal());
            return this;
        }

        public Builder setState(String state) {
            activity.addProperty("state", state);
            return this;
        }

        public Builder setDetails(String details) {
            activity.addProperty("details", details);
            return this;
        }

        public Builder setStartTimestamp(long start) {
            activity.getAsJsonObject("timestamps").addProperty("start", start);
            return this;
        }

        public Builder setLargeImage(String key, String text) {
            return setImage("large", key, text);
        }

        public Builder setSmallImage(String key, String text) {
            return setImage("small", key, text);
        }

        private Builder setImage(String size, String key, String text) {
            activity.getAsJsonObject("assets").addProperty(size + "_image", key);
            activity.getAsJsonObject("assets").addProperty(size + "_text", text);
            return this;
        }

        public RichPresence build() {
            return new RichPresence(activity);
        }
    }
}
