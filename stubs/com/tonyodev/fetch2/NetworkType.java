// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served).
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
