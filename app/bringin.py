#!/usr/bin/env python3
"""app/bringin.py [-f LISTFILE] [PATH ...] | --all | --check | --fix

Run inside a worktree of the project (any folder of it). Takes the given files out of
not-built.txt, compiles the app (mvn -o -q compile -pl app -am), puts back the files
that have errors, and repeats until the compile is clean. Prints what came in.
--all: try every file listed in not-built.txt. --check: just compile and print errors.
Errors in files outside the tried ones stop it: fix those first.
--fix: puts every failing file back until the build is clean.
Builds are limited to 3 at once on the machine (a lock slot is taken while compiling).
"""
import fcntl, os, re, subprocess, sys, time

root = subprocess.run(["git", "rev-parse", "--show-toplevel"], capture_output=True, text=True, check=True).stdout.strip()
os.chdir(root)
NB = os.path.join(root, "not-built.txt")
GEN = "app/target/generated-sources/src/"

def read_nb():
    return [l.strip() for l in open(NB) if l.strip()]

def write_nb(lines):
    lines = sorted(set(lines))
    open(NB, "w").write("".join(l + "\n" for l in lines))

def take_slot():
    os.makedirs("/tmp/bringin-locks", exist_ok=True)
    while True:
        for i in range(3):
            f = open(f"/tmp/bringin-locks/slot{i}", "w")
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(5)

def compile_once():
    slot = take_slot()
    subprocess.run(["rm", "-rf", "app/target/classes"])
    try:
        r = subprocess.run(["mvn", "-B", "-o", "-q", "compile", "-pl", "app", "-am"],
                           capture_output=True, text=True)
    finally:
        slot.close()
    out = r.stdout + r.stderr
    open("/tmp/bringin-%s.log" % os.path.basename(root), "w").write(out)
    errs = {}
    for line in out.splitlines():
        if not (line.startswith("e: ") or "ERROR" in line):
            continue
        m = re.search(r"(/[^\s:\[]+\.(?:kt|java))", line)
        if not m:
            continue
        path = m.group(1)
        if GEN in path:
            rel = "src/main/java/" + path.split(GEN, 1)[1]
        else:
            rel = os.path.relpath(path, root)
        errs.setdefault(rel, []).append(line.strip())
    return r.returncode, errs, out

def main():
    args = sys.argv[1:]
    nb = read_nb()
    if args[:1] == ["--check"]:
        rc, errs, out = compile_once()
        for f, ls in errs.items():
            for l in ls[:5]:
                print(l)
        print("compile", "OK" if rc == 0 else "FAILED", "errors in", len(errs), "files")
        return 0 if rc == 0 else 1
    if args[:1] == ["--fix"]:
        # put every file that fails back into not-built.txt until the build is clean
        added = set()
        while True:
            rc, errs, out = compile_once()
            if rc == 0:
                break
            if not errs:
                print("\n".join(out.splitlines()[-30:]))
                return 1
            bad = set(f for f in errs if f.startswith("src/main/java/"))
            if not bad:
                for f, ls in errs.items():
                    print("\n".join(ls[:5]))
                return 1
            if not added:
                open("/tmp/fix-first-%s.log" % os.path.basename(root), "w").write(out)
            added |= bad
            write_nb(set(read_nb()) | bad)
            print(f"put back {len(bad)} files", flush=True)
        open("/tmp/fixed-%s.txt" % os.path.basename(root), "w").write("".join(f + "\n" for f in sorted(added)))
        print(f"clean; {len(added)} files put back (list in /tmp/fixed-{os.path.basename(root)}.txt)")
        return 0
    if args[:1] == ["--all"]:
        cand = list(nb)
    elif args[:1] == ["-f"]:
        cand = [l.strip() for l in open(args[1]) if l.strip()] + args[2:]
    else:
        cand = args
    cand = [os.path.relpath(os.path.abspath(c), root) if os.path.exists(c) else c for c in cand]
    cand = [c for c in cand if c in nb]
    if not cand:
        print("nothing to bring in (none of the files is in not-built.txt)")
        return 0
    out_set = set(nb) - set(cand)
    write_nb(out_set)
    trying = set(cand)
    rnd = 0
    while True:
        rnd += 1
        rc, errs, out = compile_once()
        if rc == 0:
            break
        bad = set(errs) & trying
        new = [f for f in errs if f not in trying]
        if new:
            print("errors in files outside the tried ones (already built or new files; fix these):")
            for f in new:
                for l in errs[f][:20]:
                    print("  ", l)
        if not bad:
            if not errs:
                print("build failed without file errors; see /tmp/bringin-%s.log" % os.path.basename(root))
                print("\n".join(out.splitlines()[-30:]))
            write_nb(out_set | trying) if not new else write_nb(out_set | trying)
            print("stopped: the build fails for reasons outside the tried files; nothing brought in")
            return 1
        trying -= bad
        out_set |= bad
        write_nb(out_set)
        print(f"round {rnd}: {len(bad)} files put back, {len(trying)} still trying", flush=True)
    print(f"brought in {len(trying)} files:")
    for f in sorted(trying):
        print("  ", f)
    return 0

sys.exit(main())
