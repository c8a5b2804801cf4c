// Stand-in for the outside async map library's MapOperation, which no registry serves. It is only
// handed on, so it has no members.
package de.mxro.async.map.operations;

public interface MapOperation {
}
