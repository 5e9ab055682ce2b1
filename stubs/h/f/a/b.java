// Stand-in for a runtime-permission helper whose library is unknown: the callback. b runs with the
// permissions when all are granted, a with the denied ones when some are not; c gets the granted
// ones first in either case.
package h.f.a;

import java.util.List;

public interface b {
    void a(List<String> deniedPermissions);

    void b(List<String> grantedPermissions);

    void c(List<String> grantedPermissions);
}
