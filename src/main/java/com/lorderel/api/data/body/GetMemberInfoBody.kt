package com.lorderel.api.data.body

/** Asks for the member data of [kind] (a flag set of the parts wanted). */
class GetMemberInfoBody(val kind: Int)
