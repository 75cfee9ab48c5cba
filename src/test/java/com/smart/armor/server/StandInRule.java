/*
 * ExternalResource runs before ahead of each test and after once it ends, even when the test
 * fails; tests reach the running server through the public server field.
 */
package com.smart.armor.server;

import org.junit.rules.ExternalResource;

import java.nio.file.Files;

import mobi.norlevio.browserlibrary.LibConstants;

/**
 * Runs the service stand-in on a fresh folder for each test, with the app's server setting
 * pointing at it; afterwards the setting is put back and the server stopped.
 */
public class StandInRule extends ExternalResource {
    public ServiceStandIn server;
    private String savedServerUrl;

    @Override
    protected void before() throws Throwable {
        server = new ServiceStandIn(Files.createTempDirectory("standin").toFile());
        savedServerUrl = LibConstants.ServerUrls.statServerUrl;
        // start's return value becomes the server address the app uses.
        LibConstants.ServerUrls.statServerUrl = server.start();
    }

    @Override
    protected void after() {
        LibConstants.ServerUrls.statServerUrl = savedServerUrl;
        server.stop();
    }
}
