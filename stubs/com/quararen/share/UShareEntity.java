package com.quararen.share;

/** Stand-in for the share SDK wrapper (see UShare): what to share, and where to. */
public class UShareEntity {
    private final Platform platform;
    private String title;
    private String description;
    private String imageUrl;
    private String url;

    public UShareEntity(Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() { return platform; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
}
