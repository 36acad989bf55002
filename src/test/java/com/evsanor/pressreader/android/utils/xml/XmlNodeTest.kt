/*
 * Parses one small XML command answer into an XmlNode tree, once from a String and once from an
 * InputStream. The first test walks the tree by child name and by index, reads attributes and text
 * values, and checks that absent children and attributes come back as null. The second passes the
 * response element to XmlNodeToUserSocialProfileMapper and checks the profile fields it fills from
 * the account-status attributes.
 */
package com.evsanor.pressreader.android.utils.xml

import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XmlNodeTest {

    /**
     * trimIndent removes only the shared indentation, so the whitespace between elements still
     * reaches the parser.
     */
    private val answer = """
        <nd>
          <command name="reload_catalog"><data>1</data></command>
          <response>
            <account-status first-name="Ann" user-name="ann.lee" logon-name="ann@example.com"
                user-registered-country="ca"/>
            <error-code>0</error-code>
          </response>
        </nd>
    """.trimIndent()

    @Test
    fun commandAnswerIsReadIntoTheTree() {
        val root = XmlNode()
        root.parse(answer)

        assertEquals("nd", root.name)
        assertEquals(listOf("command", "response"), root.children.map { it.name })
        assertEquals("reload_catalog", root.getChild("command").getAttribute("name"))
        // Walks by index instead of by name: the root's first child is command, and its first
        // child is data, with text 1.
        assertEquals("1", root.getChild(0).getChild(0).value)
        assertEquals("0", root.getChild("response").getChild("error-code").value)
        // Layout whitespace between elements is not a value; a missing child or attribute is null.
        assertNull(root.value)
        assertNull(root.getChild("missing"))
        assertNull(root.getChild("response").getChild("account-status").getAttribute("last-name"))
    }

    @Test
    fun accountStatusIsMappedFromTheResponse() {
        val root = XmlNode()
        root.parse(answer.byteInputStream())

        // The mapper is given the response element, not the root.
        val profile = XmlNodeToUserSocialProfileMapper().map(root.getChild("response"))

        // The missing last name leaves just the first name.
        assertEquals("Ann", profile.fullName)
        assertEquals("ann.lee", profile.userName)
        assertEquals("ann@example.com", profile.logonName)
        assertEquals("ca", profile.userRegisteredCountry)
        // account-status has no photo attribute, so the profile's photo URL stays null.
        assertNull(profile.profilePhotoUrl)
    }
}
