package com.drateno.onlineconfig;

/**
 * The whole last response of the config server, kept like the config data (file
 * "onlineConfigAll.json").
 */
public class OnlineConfigAllStore extends OnlineConfigFileStore {
}
