/*
 * Wraps the Version under resultversion. It carries no Result status of its own.
 */
package ir.dranovia.dranovia.network.model;

import ir.dranovia.dranovia.entity.Version;

/**
 * The answer to versionCheck.
 */
public class VersionServiceResponceModel {

    private Version resultversion;

    public Version getResultversion() { return resultversion; }
}
