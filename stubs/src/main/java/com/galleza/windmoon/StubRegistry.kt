// Stand-in for KOOM kshark's HeapGraph and HeapObject (KOOM's fork of shark is not served here) under
// the names the first commit's tag accessor (CommonTagAccessor) uses: a registry finds a heap object
// by id, and an object's instance reads as a string. No heap graph is ever made here.
package com.galleza.windmoon

interface StubRegistry {
    fun getStubById(id: Long): RegistryStub?

    fun findStubById(id: Long): RegistryStub?
}

interface RegistryStub {
    val item: StubItem?
}

interface StubItem {
    val stringValue: String?
}
