package com.galmeto.base;

/**
 * The answer to filling in a guild's data: the guild it was saved for.
 */
public class CreateGuildModel {
    public String organize_id = "";
}
