package com.garriza.model;

/**
 * A publisher, as kept in DataHolder's publisher list.
 */
public class Publisher {
}
