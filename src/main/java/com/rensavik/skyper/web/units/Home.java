package com.rensavik.skyper.web.units;

/**
 * Named by an unused field of MainActivity only.
 */
public class Home {
}
